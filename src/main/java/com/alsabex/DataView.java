/*
 * Abstract base for rows shown in lists: subclasses supply ID, text, grouping and value. Each
 * instance also holds two summaries, a chart total and a selection flag. A static registry, shared
 * process-wide, pairs object names with lists of selected IDs. addID always appends, and
 * getSelectedIDs returns the first entry whose name matches, so a later addID under an existing
 * name is never found by the lookup.
 */
package com.alsabex;

import java.util.ArrayList;
import java.util.List;

public abstract class DataView implements Comparable {
    public static Boolean SelectModeContext;
    /**
     * Static, so every DataView subclass and caller shares this one list of name and ID-list
     * pairs.
     */
    private static List<SelectedIDs> Selecteds = new ArrayList<SelectedIDs>();
    Double summary = 0d;
    Double summary2 = 0d;
    Double chartTotal = 0d;

    public Double getChartTotal() {
        return chartTotal;
    }

    public void setChartTotal(Double chartTotal) {
        this.chartTotal = chartTotal;
    }

    public static List<Integer> getSelectedIDs(String Name) {
        List<Integer> ret = null;
        for (int i = 0; i < Selecteds.size(); i++) {
            if (Selecteds.get(i).ObjectName.equals(Name)) {
                ret = Selecteds.get(i).IDs;
                break;
            }
        }
        // Returns null when no entry has the name; otherwise the stored list object itself, so
        // changes to it show in later lookups.
        return ret;
    }

    public static void addID(List<Integer> IDs, String Name) {
        SelectedIDs selectedIDs = new SelectedIDs();
        selectedIDs.ObjectName = Name;
        selectedIDs.IDs = IDs;
        DataView.Selecteds.add(selectedIDs);
    }

    public Double getSummary() {
        return summary;
    }

    public Double getSummary2() {
        return summary2;
    }

    public void setSummary(Double value) {
        summary = value;
    }

    public void setSummary2(Double value) {
        summary2 = value;
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public Double GetValue2() {
        return 0d;
    }

    public abstract Integer GetID();

    public abstract String GetText();

    public abstract String GetGroupHeader();

    public abstract String GetGroupSummary();

    public abstract String GetItemText();

    public abstract Double GetValue();

    public abstract String getHeaderText();

    Boolean selected;

    /**
     * An unset flag reads as false and is stored as false; after setSelected(null) the next read
     * also yields false.
     */
    public Boolean getSelected() {
        if (selected == null) {
            selected = false;
        }
        return selected;
    }

    public void setSelected(Boolean v) {
        selected = v;
    }
}
