/*
 * Supplies three fixed sample company master entries, each built from a name, a title and a
 * number, in a new ArrayList on every call that callers may modify freely.
 */
package com.soltetec.newstar.provider.mock;

import com.sina.ggt.httpprovider.HsCompanyMasterResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MockCompanyData {
    @NotNull
    public static final List<HsCompanyMasterResult.HsCompanyMaster> getCompanyMasters() {
        ArrayList<HsCompanyMasterResult.HsCompanyMaster> arrayList = new ArrayList<>();
        arrayList.add(new HsCompanyMasterResult.HsCompanyMaster("张三丰", "总经理", 9999.0));
        arrayList.add(new HsCompanyMasterResult.HsCompanyMaster("张无忌", "董事长", 20000.0));
        arrayList.add(new HsCompanyMasterResult.HsCompanyMaster("张伟", "财务部长", 10009.0));
        return arrayList;
    }
}
