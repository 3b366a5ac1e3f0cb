/*
 * Holds a single list of MainIndex entries in the field type_1.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class ProindicData {
    public List<MainIndex> type_1;
}
