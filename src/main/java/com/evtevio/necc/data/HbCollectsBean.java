package com.evtevio.necc.data;

/**
 * Response of the favourite and share uploads; only the code is read.
 */
public class HbCollectsBean extends HbBaseBean {
}
