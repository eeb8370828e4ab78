/*
 * Builds an instance of a given class from MessagePack bytes by reflection. fromBytes reads one
 * Value and hands it to valueToObject, which picks a conversion by the value's MessagePack type
 * and the target class. Maps go to mapToObject, which fills public fields named by the map's keys,
 * and arrays go to arrayToObject. Both call valueToObject again for each entry, so nested objects
 * and arrays are built depth first against the declared field or component types. Read and
 * reflection failures are printed and show up as null results or fields left at their defaults.
 */
package com.zallarix.pushservice.sdk.shared;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.msgpack.MessagePack;
import org.msgpack.type.ArrayValue;
import org.msgpack.type.IntegerValue;
import org.msgpack.type.MapValue;
import org.msgpack.type.Value;

public class MsgPackDeserializer {
    
    /**
     * convert msgpack byte stream to T object
     */
    @SuppressWarnings("unchecked")
    public static<T>T fromBytes(byte[] data, Class<T> clazz){
        MessagePack msg = new MessagePack();
        T obj = null;
        try {
            // Only the first value in data is read; an IOException is printed and null is
            // returned.
            Value value = msg.read(data);
            obj = (T) valueToObject(value, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }
    
    /**
     * convert map type Value to T object
     */
    private static<T>T mapToObject(MapValue map, Class<T> clazz){
        T obj = null;        
        try {            
            // Needs an accessible no-argument constructor; if creating it fails, or a key is not a
            // raw (string) value, the outer catch returns null for the whole object.
            obj = clazz.newInstance();
            Set<Map.Entry<Value, Value>> entrys = map.entrySet();      
            for(Map.Entry<Value, Value> entry : entrys){
                String key = entry.getKey().asRawValue().getString();

                try{
                    // getField finds only public fields; an unknown key or a value that cannot be
                    // assigned to the field type (for example a Double into a float field, or null
                    // into an int) is printed and skipped, leaving that field at its default.
                    Field f = clazz.getField(key);
                    f.set(obj, valueToObject(entry.getValue(), f.getType()));
                }catch(Exception e){
                    e.printStackTrace();
                }                
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }
    
    /**
     * convert Value to class object.
     */
    @SuppressWarnings("unchecked")
    private static Object valueToObject(Value value, Class clazz){
        Object ret = null;
        if(value.isBooleanValue()){
            ret = value.asBooleanValue().getBoolean();
        }else if(value.isFloatValue()){
            ret = value.asFloatValue().getDouble();
        }else if(value.isIntegerValue()){
            // Only byte, int and long targets and their wrappers are filled; any other target,
            // such as short or Object, leaves ret null.
            IntegerValue intV = value.asIntegerValue();
            if(clazz.equals(byte.class) || clazz.equals(Byte.class)){
                // Keeps the low eight bits, so 200 becomes (byte) -56.
                ret = Byte.valueOf((byte)(intV.getInt() & 0xFF));
            }else if(clazz.equals(int.class) || clazz.equals(Integer.class)){
                ret = intV.getInt();
            }else if(clazz.equals(long.class) || clazz.equals(Long.class)){
                ret = intV.getLong();
            }
        }else if(value.isRawValue()){
            ret = value.asRawValue().getString();
        }else if(value.isMapValue()){
            ret = mapToObject(value.asMapValue(), clazz);
        }else if(value.isArrayValue()){
            // The element type comes from clazz, so the target must be an array class such as
            // int[]; each element is converted against that component type.
            ret = arrayToObject(value.asArrayValue(), clazz.getComponentType());
        }        
        
        return ret;
    }
    
    /**
     * convert Value to array object.
     */
    private static Object arrayToObject(ArrayValue value, Class clazz){
        Value[] values = value.getElementArray();
        Object arrayObj = Array.newInstance(clazz, value.size());
        for(int i=0; i<values.length; ++i){
            Array.set(arrayObj, i, valueToObject(values[i], clazz));
        }
        return arrayObj;
    }
}
