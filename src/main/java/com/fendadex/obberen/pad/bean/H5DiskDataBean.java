package com.fendadex.obberen.pad.bean;

import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * Key to JSON value store for H5 pages; starts empty, not null.
 */
public class H5DiskDataBean {

   private HashMap<String, JsonElement> h5LocalData = new HashMap<>();

   public HashMap<String, JsonElement> getH5LocalData() {
      return h5LocalData;
   }

   public JsonElement getH5Value(String key) {
      return h5LocalData.get(key);
   }

   /**
    * An existing key is overwritten.
    */
   public void saveValue(String key, JsonElement element) {
      h5LocalData.put(key, element);
   }

   /**
    * Replaces the whole map; passing null makes later get and save calls throw.
    */
   public void setH5LocalData(HashMap<String, JsonElement> h5LocalData) {
      this.h5LocalData = h5LocalData;
   }

}
