/* Stand-in for the ad SDK's PrivacyHint: the dialog the ad SDK shows before an account is cancelled. SdkParams only carries it. */
package unnamed

interface PrivacyHint
