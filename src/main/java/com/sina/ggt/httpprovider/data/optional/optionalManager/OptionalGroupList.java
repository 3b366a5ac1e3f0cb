/*
 * One group: its name, the int flags isDisplay and isDefault, and its OptionalBean stocks.
 */
package com.sina.ggt.httpprovider.data.optional.optionalManager;

import java.util.List;

public class OptionalGroupList {
    public String groupName;
    public int isDisplay;
    public int isDefault;
    public List<OptionalBean> stockList;
}
