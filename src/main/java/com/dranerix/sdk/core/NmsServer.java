/*
 * Reverses the client packaging. loadParamter parses the JSON envelope back into a ParamMap.
 * decryptionDATA Base64-decodes its data field, decrypts it with a Base64-encoded PKCS#8 private
 * key and returns the payload JSON as text in the default charset.
 */
package com.dranerix.sdk.core;

import com.alibaba.fastjson.JSONObject;
import com.dranerix.sdk.rsa.Base64Utils;
import com.dranerix.sdk.rsa.RSAUtils;
import com.dranerix.sdk.utils.ParamMap;

public class NmsServer {
    private static NmsServer instance = null;

    private NmsServer() {
    }

    public static NmsServer getInstance() {
        if (instance == null) {
            instance = new NmsServer();
        }
        return instance;
    }


    public ParamMap loadParamter(String paramJson){
        return JSONObject.parseObject(paramJson, ParamMap.class);
    }

    public String decryptionDATA(String privateKey,ParamMap paramMap) throws Exception {
        return new String(RSAUtils.decrypt(RSAUtils.getPrivateKey(Base64Utils.decode(privateKey)), Base64Utils.decode(paramMap.getData())));
    }



}
