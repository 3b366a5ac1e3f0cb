package com.lorneza.data.result;

import com.lorneza.data.Stock;

import java.util.List;

/**
 * The contracts of a COMEX future.
 */
public class ComexListResult {
    public List<Stock> comexList;
}
