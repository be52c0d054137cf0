package com.evtevio.necc.data;

/**
 * Response of the user registration; only the code is read.
 */
public class HbSaveUserBean extends HbBaseBean {
}
