/*
 * Singleton that turns JSON strings into objects with Gson. parseContent maps the text to one
 * class, and parseJsonArrayContent maps it to a List using a supplied Type. Both wrap the string
 * in an InputStream and a Reader before parsing. Both catch parse failures and return null
 * instead.
 */
package com.melnofen.httputils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.JsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public final class ParseJson {

    private String TAG ="#mainParseJson";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ParseJson instance;
    private static JsonUtils mJsonUtils;
    private JSONObject mJsonObject;


    private ParseJson(){}


    /**
     * Refreshes mJsonUtils from JsonUtils.getInstance() on every call, then creates the instance
     * only if none exists yet.
     */
    public static ParseJson getInstance(){
        mJsonUtils = JsonUtils.getInstance();

        if (instance ==null){
            instance = new ParseJson();
            return instance;
        }
        else {
            return instance;
        }

    }

    /**
     * Returns the generic superclass of the list's runtime class. For an anonymous subclass such
     * as new ArrayList<Foo>(){} this is ArrayList<Foo>, while a plain ArrayList gives
     * AbstractList<E> with no concrete element type.
     */
    public <T> Type getTypeToken(List<T> list) throws InstantiationException, IllegalAccessException {
        return list.getClass().getGenericSuperclass();
    }

    /**
     * Returns the parsed object, or null when Gson throws; the exception is logged. A null result
     * throws inside IOUtils.toInputStream, before the try block, so that case reaches the caller.
     */
    public  <T> Object parseContent(String result,Class<T> classType){
            InputStream inputStream = IOUtils.toInputStream(result);
            Reader reader = null;

            Object t = null;
            try {
                reader = new InputStreamReader(inputStream);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                t = gson.fromJson(reader, classType);
            } catch (Exception e) {
                DevLog.echo(TAG, "exception is : " + e);
                e.printStackTrace();
            }

        return t;
    }
    /**
     * Same flow as parseContent, but the Type can be generic, for example a TypeToken type for
     * List<Foo>. Gson keeps its default settings here, and any exception, such as a JSON object
     * where an array is expected, yields null.
     */
    public List parseJsonArrayContent(String result,Type classType) {

        InputStream inputStream = IOUtils.toInputStream(result);
        Reader reader = null;

        List t = null;
        try {
            reader = new InputStreamReader(inputStream);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            t = gson.fromJson(reader, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


}
