/*
 * Declares the id and type that each record stored through DbInterface exposes.
 */
package com.evvalio.mvp.db;

public interface DbBeanInterface {
    String getDb_Id();
    String getDb_Type();
}
