/*
 * Parses a JSON response of US stock quotes into StockUsaEntity objects and saves one StockEntity
 * per parsed stock through the DbUtils passed to the constructor. The top-level resultcode and
 * reason go into static fields shared by every instance, so callers read them after parserStockUsa
 * returns, and each parse overwrites the earlier values. Each element of the result array must
 * contain a data object and a gopicture object. The entity takes its quote fields from data and
 * its chart links from gopicture.
 */
package com.eldero.android.product.components.servicelife.stock.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockUsaParserJson {

  /**
   * Store that parserStockUsa writes to, one saveOrUpdate per array element.
   */
  private DbUtils db;
  /**
   * Both status fields are static, so a parse from any instance replaces them; when a key is
   * absent or JSON null, the value from an earlier parse stays.
   */
  public static String StockUsaResultcode;
  public static String StockUsaReason;
  public StockUsaParserJson(Context context, DbUtils db){
    this.db=db;
  }

  @SuppressLint("SimpleDateFormat")
  public ArrayList<StockUsaEntity> parserStockUsa(String result){
    ArrayList<StockUsaEntity> ress = new ArrayList<StockUsaEntity>();
    try{
      JSONObject jsonObject = new JSONObject(result);
      // isNull is true both for a missing key and for an explicit JSON null, so either case skips
      // the assignment.
      if (!jsonObject.isNull("resultcode")){
        StockUsaResultcode = jsonObject.getString("resultcode");
      }
      if (!jsonObject.isNull("reason")){
        StockUsaReason = jsonObject.getString("reason");
      }
      if (!jsonObject.isNull("result")){
      JSONArray jsonArray = jsonObject.getJSONArray("result");
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
        // getJSONObject throws when data is missing or is not an object. The catch then ends the
        // whole loop, so entries parsed before this one are returned and later ones are dropped.
        JSONObject jObject =jsonObject2.getJSONObject("data");
        StockUsaEntity dataEntity = new StockUsaEntity();
        if (!jObject.isNull("gid")){
          // Every quote field is read with getString, which turns numbers into text: a price of
          // 12.5 arrives as "12.5". A missing or null key leaves that setter uncalled.
          dataEntity.setGid(jObject.getString("gid"));
        }
        if (!jObject.isNull("name")){
          dataEntity.setName(jObject.getString("name"));
        }
        if (!jObject.isNull("lastestpri")){
          dataEntity.setLastestpri(jObject.getString("lastestpri"));
        }
        if (!jObject.isNull("openpri")) {
          dataEntity.setOpenpri(jObject.getString("openpri"));
        }
        if (!jObject.isNull("formpri")) {
          dataEntity.setFormpri(jObject.getString("formpri"));
        }
        if (!jObject.isNull("maxpri")) {
          dataEntity.setMaxpri(jObject.getString("maxpri"));
        }
        if (!jObject.isNull("minpri")) {
          dataEntity.setMinpri(jObject.getString("minpri"));
        }
        if (!jObject.isNull("uppic")) {
          dataEntity.setUppic(jObject.getString("uppic"));
        }
        if (!jObject.isNull("limit")) {
          dataEntity.setLimit(jObject.getString("limit"));
        }
        if (!jObject.isNull("traAmount")) {
          dataEntity.setTraAmount(jObject.getString("traAmount"));
        }
        if (!jObject.isNull("avgTraNumber")) {
          dataEntity.setAvgTraNumber(jObject.getString("avgTraNumber"));
        }
        if (!jObject.isNull("markValue")) {
          dataEntity.setMarkValue(jObject.getString("markValue"));
        }
        if (!jObject.isNull("max52")) {
          dataEntity.setMax52(jObject.getString("max52"));
        }
        if (!jObject.isNull("min52")) {
          dataEntity.setMin52(jObject.getString("min52"));
        }
        if (!jObject.isNull("EPS")) {
          dataEntity.setEPS(jObject.getString("EPS"));
        }
        if (!jObject.isNull("priearn")) {
          dataEntity.setPriearn(jObject.getString("priearn"));
        }
        if (!jObject.isNull("beta")) {
          dataEntity.setBeta(jObject.getString("beta"));
        }
        if (!jObject.isNull("divident")) {
          dataEntity.setDivident(jObject.getString("divident"));
        }
        if (!jObject.isNull("ROR")) {
          dataEntity.setROR(jObject.getString("ROR"));
        }
        if (!jObject.isNull("capital")) {
          dataEntity.setCapital(jObject.getString("capital"));
        }
        if (!jObject.isNull("afterpic")) {
          dataEntity.setAfterpic(jObject.getString("afterpic"));
        }
        if (!jObject.isNull("afterlimit")) {
          dataEntity.setAfterlimit(jObject.getString("afterlimit"));
        }
        if (!jObject.isNull("afteruppic")) {
          dataEntity.setAfteruppic(jObject.getString("afteruppic"));
        }
        if (!jObject.isNull("aftertime")) {
          dataEntity.setAftertime(jObject.getString("aftertime"));
        }
        if (!jObject.isNull("ustime")) {
          dataEntity.setUstime(jObject.getString("ustime"));
        }
        if (!jObject.isNull("chtime")) {
          dataEntity.setChtime(jObject.getString("chtime"));
        }
        // gopicture is required just like data; if it is missing, the loop stops after the quote
        // fields were read, and this entity is not added.
        JSONObject jObjectss =jsonObject2.getJSONObject("gopicture");
        if (!jObjectss.isNull("minurl")) {
          dataEntity.setMinurl(jObjectss.getString("minurl"));
        }
        if (!jObjectss.isNull("min_weekpic")) {
          dataEntity.setMin_weekpic(jObjectss.getString("min_weekpic"));
        }
        if (!jObjectss.isNull("dayurl")) {
          dataEntity.setDayurl(jObjectss.getString("dayurl"));
        }
        if (!jObjectss.isNull("weekurl")) {
          dataEntity.setWeekurl(jObjectss.getString("weekurl"));
        }
        if (!jObjectss.isNull("monthurl")) {
          dataEntity.setMonthurl(jObjectss.getString("monthurl"));
        }

        // The entity is added before the save, so if saveOrUpdate throws, this entity is still
        // returned but no later ones.
        ress.add(dataEntity);

        //时间格式
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日    HH:mm:ss");
        // The stored time is the device clock when parsing happens, not the quote times held in
        // ustime or chtime.
        Date curDate  = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        StockEntity entity=null;
        entity = new StockEntity();
        // Each entry in result is saved as its own history record.
        entity.setStockcode(dataEntity.getGid());
        entity.setStockname(dataEntity.getName());
        // Constant type tag written with every record from this parser.
        entity.setStocktype("2");
        entity.setTime(str);
        db.saveOrUpdate(entity);
      }//for循环

    }//总的if
    }catch(Exception e){
      // The exception is only printed, so a caller sees a short or empty list and must check the
      // static status fields to tell a failure from an empty result.
      e.printStackTrace();
    }
    return ress;
  }

}
