/*
 * Plain mutable holder for a model's key, display name and numeric type; the constructor sets all
 * three fields, and each field has its own getter and setter.
 */
package com.ht.map_display.data;

public class HtMapModelBean {

  private String model_key;
  private String name;
  private long model_type;

  public HtMapModelBean(String model_key, String name, long model_type) {
    this.model_key = model_key;
    this.name = name;
    this.model_type = model_type;
  }

  public String getModel_key() {
    return model_key;
  }

  public void setModel_key(String model_key) {
    this.model_key = model_key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getModel_type() {
    return model_type;
  }

  public void setModel_type(long model_type) {
    this.model_type = model_type;
  }
}
