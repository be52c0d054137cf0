/*
 * Network response whose Data payload holds a single configvalue string with a getter and setter.
 */
package com.evtevio.necc.data;

import com.evvalio.mvp.net.data.BaseNetBean;

public class ArStatus extends BaseNetBean<ArStatus.Data>{

    public static class Data{
        private String configvalue;

        public String getConfigvalue() {
            return configvalue;
        }

        public void setConfigvalue(String configvalue) {
            this.configvalue = configvalue;
        }
    }
}
