/*
 * Holds the five columns of one Config row for Config's read and write mappings. It extends
 * DataView so rows can go into generic DataView lists, but every display override returns fixed
 * text or 0. Fields are boxed types, so a value never set stays null.
 */
package com.alsabex.Config;

import com.alsabex.DataView;

public class ConfigDTO extends DataView implements Comparable {

    protected Integer _ID;
    protected String _Code;
    protected Integer _ConfigType;
    protected String _ConfigValue;
    protected String _Description;

    public Integer GetID() {
        return _ID;
    }

    public void SetID(Integer v) {
        _ID = v;
    }

    public String GetCode() {
        return _Code;
    }

    public void SetCode(String v) {
        _Code = v;
    }

    public Integer GetConfigType() {
        return _ConfigType;
    }

    public void SetConfigType(Integer v) {
        _ConfigType = v;
    }

    public String GetConfigValue() {
        return _ConfigValue;
    }

    public void SetConfigValue(String v) {
        _ConfigValue = v;
    }

    public String GetDescription() {
        return _Description;
    }

    public void SetDescription(String v) {
        _Description = v;
    }

    public ConfigDTO() {

    }

    /**
     * The ID passed here is not written by Config.addConfig, because GetContentValue skips it;
     * only updateConfig and deleteConfig read it.
     */
    public ConfigDTO(Integer ID,
                     String Code,
                     Integer ConfigType,
                     String ConfigValue,
                     String Description) {

        _ID = ID;
        _Code = Code;
        _ConfigType = ConfigType;
        _ConfigValue = ConfigValue;
        _Description = Description;
    }


    /**
     * Every pair compares as equal, so a stable sort such as Collections.sort keeps the input
     * order.
     */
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
