/*
 * Holds three public string lists with no initial values, so each starts null.
 */
package unnamed;

import java.util.List;

public class StringListConfig {

    public List<String> primaryList;

    public List<String> secondaryList;

    public List<String> fallbackList;

}
