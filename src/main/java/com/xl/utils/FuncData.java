/*
 * Static helpers for numbers, hashing and conversion between beans, JSON and maps. JSON goes
 * through a Gson from getGson with MapDeserializerDoubleAsIntFix registered for Map, so maps
 * parsed by it hold Integer or Long for whole numbers. beanToMap and beansToMaps call each other
 * to flatten nested beans and lists, and mapToBean and mapsToBeans fill fields back by name.
 */
package com.xl.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.googlecode.openbeans.BeanInfo;
import com.googlecode.openbeans.Introspector;
import com.googlecode.openbeans.PropertyDescriptor;
import com.xl.util.MapDeserializerDoubleAsIntFix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//解决googleapi   double转化为int问题
public class FuncData {
    /**
     * BigDecimal parses the string exactly, so floatMul("1.15", 100) gives 115; intValue then
     * drops any fraction, so "0.019" times 100 (1.9) gives 1.
     */
    public static int floatMul(String f1, int f2){
        BigDecimal b1 = new BigDecimal(f1);
        BigDecimal b2 = new BigDecimal(f2);
        BigDecimal b3 = b1.multiply(b2);
        return b3.intValue();
    }


    /**
     * Returns an Integer when the value has no fraction and fits an int, otherwise the Double
     * itself: 3.0 gives 3, 3.5 gives 3.5.
     */
    public static Object dataSub0(double f) {
        int i = (int) f;
        if (f == i) {
            return i;
        } else {
            return f;
        }
    }

    public static float dataSub0(float f) {
        int i = (int) f;
        if (f == i) {
            return i;
        } else {
            return f;
        }
    }

    /**
     * True only when the int cast loses nothing; values outside int range, such as 1e10, give
     * false.
     */
    public static boolean isInt(double f) {
        int i = (int) f;
        return f == i;
    }

    /**
     * Each call builds a new Gson with the Map adapter in place.
     */
    public static Gson getGson() {
        GsonBuilder sBuilder = new GsonBuilder();
        sBuilder.registerTypeAdapter(Map.class, new MapDeserializerDoubleAsIntFix());
        return sBuilder.create();
    }


    public static String MD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            // Signum 1 reads the digest as a positive number, so the hex string never carries a
            // minus sign.
            BigInteger bi = new BigInteger(1, md5.digest());
            return bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws, after the stack trace is printed.
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> String beanTojson( T bean ) throws Exception {
        return getGson().toJson( bean );
    }
    @SuppressWarnings("unchecked")
    public static <T> T jsonToBean(String jsonData, Class<T> bean ) throws Exception {
        return getGson().fromJson(jsonData, bean );
    }

    public static Map beanToMap(Object bean) throws Exception {
        Map map = new HashMap();
        BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
        for(PropertyDescriptor pd : pds) {
            String key = pd.getName();
            // Skips the class property that introspection reports for getClass.
            if(key.compareToIgnoreCase("class")!=0) {
                Method m = pd.getReadMethod();
                Object value=null;
                // A property with no getter is still stored, with a null value.
                if(m!=null) {
                    value = m.invoke(bean);
                }

                String name=pd.getPropertyType().getName();

                // List-typed properties are flattened element by element through beansToMaps, and
                // types whose class name starts with "api." recurse into beanToMap; every other
                // value, null included, goes in as it is.
                if(name.equals("java.util.List") && value!=null) {
                    map.put(key, beansToMaps((List)value));
                } else if(name.startsWith("api.") && value!=null){
                    map.put(key, beanToMap(value));
                } else {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    public static <T> List<Map> beansToMaps(List<T> list) throws Exception {
        List<Map> array = new ArrayList<Map>();
        for (T t : list) {
            Map map = beanToMap(t);
            array.add(map);
        }
        return array;
    }


    /**
     * clz needs an accessible no-argument constructor. Only fields declared on clz itself are set,
     * static and final ones are skipped, and map values are assigned without conversion, so each
     * must already match its field type.
     */
    public static <T> T mapToBean(Map map, Class<T> clz) throws Exception {
        T rs = clz.newInstance();
        Field[] fs = rs.getClass().getDeclaredFields();
        for (Field field : fs) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                field.setAccessible(true);
                // A key missing from the map leaves the field at its constructed value, while a
                // key present with null sets null.
                if (map.containsKey(field.getName()))
                {
                    field.set(rs, map.get(field.getName()));
                }
            }
        }

        return rs;
    }

    public static <T> List<T> mapsToBeans(List<Map> list,Class<T> clz) throws Exception {
        List<T> array = new ArrayList<T>();
        for (Map map : list) {
            T t = mapToBean(map,clz);
            array.add(t);
        }
        return array;
    }
}
