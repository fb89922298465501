/* Stand-in for the payload type a RequestConfig carries; nothing reads it. */
package unnamed

interface RequestPayload
