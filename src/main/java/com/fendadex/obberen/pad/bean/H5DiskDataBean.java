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
      return getH5LocalData().get(key);
   }

   /**
    * An existing key is overwritten; the map goes back through setH5LocalData, so a cache-backed
    * subclass stores it.
    */
   public void saveValue(String key, JsonElement element) {
      HashMap<String, JsonElement> data = getH5LocalData();
      data.put(key, element);
      setH5LocalData(data);
   }

   /**
    * Replaces the whole map; passing null makes later get and save calls throw.
    */
   public void setH5LocalData(HashMap<String, JsonElement> h5LocalData) {
      this.h5LocalData = h5LocalData;
   }

}
