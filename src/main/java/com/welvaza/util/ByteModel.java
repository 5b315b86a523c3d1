/*
 * Parses one received packet from a byte array into an action code, an index and a payload, and
 * gives lazy, cached views of that payload. Callers can read it as raw bytes, as a UTF-8 string or
 * as a JSON object. The typed getters read single keys from the JSON and fall back to a
 * caller-supplied default. setContentStr replaces the payload and resets the cached JSON, so later
 * reads re-parse it.
 */
package com.welvaza.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ByteModel extends BaseModel{
	private String imgPath;//经过此通信传送过来的图片存储在SD卡中时的路径
	
	/**
	 * 封包长度
	 */
	private int packageSize;
	/**
	 * 字符串格式
	 */
	private String contentStr = null;
	/**
	 * jsonobject格式
	 */
	private JSONObject jsonObject = null;
	
	/**
	 * 构造函数，解析收到的封包
	 * 
	 * @param buf 收到的byte[]数组
	 */
	public ByteModel(byte[] buf) {
		// Fixed 8-byte header: 2 bytes of size, 2 of action, 4 of index, then payload. A 20-byte
		// buffer yields a 12-byte payload copied from offset 8; a buffer shorter than 8 throws
		// ArrayIndexOutOfBoundsException.
		int i=0;
		
		//1、读取封包长度
		byte[] packageSizeByte= new byte[] {buf[i++], buf[i++]};
		
		//2、读取发送行为的代号
		byte[] actionByte = new byte[] {buf[i++], buf[i++]};
		
		//3、读取索引值
		byte[] indexByte = new byte[] {buf[i++], buf[i++], buf[i++],
				buf[i++]};
		
		// 4、读取发送的实际 的内容
		data = new byte[buf.length - i];
		
		//将原始byte数组copy 到data 中
		System.arraycopy(buf, i, data, 0, data.length);
		// Header fields are decoded only after the payload copy; the size read here is stored but
		// never checked against buf.length.
		packageSize = ByteUtil.getShort(packageSizeByte);
		this.action = ByteUtil.getShort(actionByte);
		this.index = ByteUtil.getInt(indexByte);
		
		// data was just allocated, so it is never null here. dataStr is decoded with the platform
		// default charset, whereas getContentStr uses UTF-8.
		if (data != null) {
			dataStr = new String(data);
		}
	}
	
	/**
	 * @return 返回封包长度
	 */
	public int getPackageSize() {
		return packageSize;
	}
	
	/**
	 * @return 返回发送的行为的代号
	 */
	@Override
	public short getAction() {
		return action;
	}
	@Override
	public void setAction(short action) {
		this.action = action;
	}
	@Override
	public int getIndex() {
		return index;
	}
	/**
	 * @return 返回要发送的内容
	 */
	public byte[] getContent() {
		return data;
	}
	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgpath) {
		this.imgPath = imgpath;
	}

    /**
     * 获取 UTF8 编码 的 contentStr
     * @return
     */
	public String getContentStr() {
        // Decoded once and cached; later calls return the same string even if data changes, unless
        // setContentStr replaces it.
        try {
            if (contentStr == null) {
                contentStr = new String(data,"UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
        }
        return contentStr;
    }
    public void setContentStr(String content){
        // Null or empty input is ignored and leaves the old content in place. The bytes use the
        // default charset, and the cached JSON is cleared so the next getContentJSON parses the
        // new text.
        if (!TextUtils.isEmpty(content)){
            contentStr = content;
            data = content.getBytes();
            jsonObject = null;
        }
    }
	public JSONObject getContentJSON() {
		String content = getContentStr();
		// Only a successful parse is cached. Invalid JSON leaves jsonObject null, so every call
		// retries the parse and returns null.
		try{
			if (null!=content) {
				if(null==jsonObject)
					jsonObject = new JSONObject(content);
			}
		}catch(JSONException e)
		{
		}
		return jsonObject;
		
	}
	
	public String getJSON4String(String key, String def) {
		// All three typed getters share the same cached object and return def when the content is
		// not JSON, the key is absent, or the value can't be converted to the asked type.
		if(null==jsonObject)
			jsonObject = getContentJSON();
		if(null!=jsonObject&&jsonObject.has(key))
		{
			try {
				return jsonObject.getString(key);
			} catch (JSONException e) {
			}
		}
		return def;
	}
	
	public int getJSON4Int(String key, int def) {
		if(null==jsonObject)
			jsonObject = getContentJSON();
		if(null!=jsonObject&&jsonObject.has(key))
		{
			try {
				return jsonObject.getInt(key);
			} catch (JSONException e) {
				
			}
		}
		return def;
	}
	
	public boolean getJSON4Boolean(String key, boolean def) {
		if(null==jsonObject)
			jsonObject = getContentJSON();
		if(null!=jsonObject&&jsonObject.has(key))
		{
			try {
				return jsonObject.getBoolean(key);
			} catch (JSONException e) {
				
			}
		}
		return def;
	}

	@Override
	public String toString() {
		// Calling getContentStr here decodes and caches the payload as a side effect of logging.
		return "ByteModel [action=" + this.getAction() + ",Length = " + packageSize + ", index=" + this.getIndex()
				+ ", contentStr=" + this.getContentStr() + "]";
	}

	
}
