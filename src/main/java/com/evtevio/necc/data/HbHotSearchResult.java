package com.evtevio.necc.data;

/**
 * Response of the hot search uploads; only the code is read.
 */
public class HbHotSearchResult extends HbBaseBean {
}
