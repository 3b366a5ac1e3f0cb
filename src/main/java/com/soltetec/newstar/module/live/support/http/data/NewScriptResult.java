/*
 * Extends Result with a scriptList field, so one response carries a list of NewUserScript next to
 * whatever fields Result itself has.
 */
package com.soltetec.newstar.module.live.support.http.data;

import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

public class NewScriptResult extends Result {
    public List<NewUserScript> scriptList;
}
