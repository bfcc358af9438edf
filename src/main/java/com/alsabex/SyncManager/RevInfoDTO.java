/*
 * Holds the five columns of one RevInfo row for RevInfo's mappings. Boxed types let GetDTO leave
 * Rev, Committed and ObjID null when reading them fails. As a DataView, every display override
 * returns fixed empty text or 0, and compareTo treats all rows as equal.
 */
package com.alsabex.SyncManager;

import com.alsabex.DataView;

public class RevInfoDTO extends DataView implements Comparable {

    protected Integer _ID;
    protected Integer _Rev;
    protected Boolean _Committed;
    protected String _Table;
    protected Integer _ObjID;

    public Integer GetID() {
        return _ID;
    }

    public void SetID(Integer v) {
        _ID = v;
    }

    public Integer GetRev() {
        return _Rev;
    }

    public void SetRev(Integer v) {
        _Rev = v;
    }

    /**
     * Returns null when the flag was never set or failed to read, so unboxing it to boolean needs
     * a null check.
     */
    public Boolean GetCommitted() {
        return _Committed;
    }

    public void SetCommitted(Boolean v) {
        _Committed = v;
    }

    public String GetTable() {
        return _Table;
    }

    public void SetTable(String v) {
        _Table = v;
    }

    public Integer GetObjID() {
        return _ObjID;
    }

    public void SetObjID(Integer v) {
        _ObjID = v;
    }

    public RevInfoDTO() {

    }

    /**
     * The ID here is not written by addRevInfo, because GetContentValue omits it; it is only used
     * by update and delete.
     */
    public RevInfoDTO(Integer ID,
                      Integer Rev,
                      Boolean Committed,
                      String Table,
                      Integer ObjID) {

        _ID = ID;
        _Rev = Rev;
        _Committed = Committed;
        _Table = Table;
        _ObjID = ObjID;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }

    @Override
    public String GetText() {
        return "";
    }

    @Override
    public String GetGroupHeader() {
        return "";
    }

    @Override
    public String GetGroupSummary() {
        return null;
    }

    @Override
    public String GetItemText() {
        return "";
    }

    @Override
    public String getHeaderText() {
        return "";
    }

    @Override
    public Double GetValue() {
        return 0d;
    }
}
