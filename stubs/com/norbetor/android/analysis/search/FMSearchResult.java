// Stand-in for the norbetor map SDK's search result: the fields of one place ("FID", "name" ...).
package com.norbetor.android.analysis.search;

import java.util.HashMap;

public class FMSearchResult extends HashMap<String, Object> {
}
