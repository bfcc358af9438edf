/*
 * Pairs an object name with a list of IDs, as one entry in DataView's static selection registry.
 */
package com.alsabex;

import java.util.ArrayList;
import java.util.List;

public class SelectedIDs {
    public List<Integer> IDs = new ArrayList<Integer>();
    public String ObjectName = "";
}
