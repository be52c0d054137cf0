/*
 * Gson type token for CollectionBean, which CollectionParser uses to get the target type when
 * parsing JSON.
 */
package app.map.presenter;

import com.google.gson.reflect.TypeToken;
import com.evtevio.necc.data.CollectionBean;

class CollectionBeanType extends TypeToken<CollectionBean> {
    final CollectionParser parser;

    CollectionBeanType(CollectionParser parser) {
        this.parser = parser;
    }
}
