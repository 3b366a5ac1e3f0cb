/*
 * Adds a list of user scripts to the fields it takes from Result.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class NewScriptResult extends Result {
    public List<NewUserScript> scriptList;
}
