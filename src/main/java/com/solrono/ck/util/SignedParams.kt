/*
 * Encrypts a request entity and prepares the parameters that are signed afterwards. encodeRequest
 * serializes the entity to JSON with Gson and encrypts it through AesCrypto. It stores h5Id and a
 * truncated copy of the ciphertext in params and returns the full ciphertext. createSignature must
 * be called after encodeRequest: it builds an &-joined query from params and signs it with
 * HmacSigner, using a key from TokenGenerator.
 */
package com.solrono.ck.util

import com.google.gson.Gson

import java.util.HashMap

/**
 * h5Id: 应用ID
 * requestParam: 参数加密密文（最多取前100个字符）
 *
 * 1. AesCrypto 用于对请求参数进行加密
 * 2. HmacSigner 用于对拼接后的参数进行签名
 *
 *  SignedParams signedParams = new SignedParams();
 *  String encrypt = signedParams.encodeRequest(new Object());
 *  String token = signedParams.createSignature();
 */
class SignedParams {
    private val params = HashMap<String, String>()
    fun <T> encodeRequest(entity: T?): String {
        var encrypt: String? = null
        if (entity != null) {
            val value = Gson().toJson(entity)
            params["h5Id"] = "YOUR_H5_ID"
            val encrypted = AesCrypto.encrypt(value)
            // Only the signed copy is truncated. For a 150-character ciphertext, 100 characters go
            // into params and all 150 are returned.
            params["requestParam"] = if (encrypted.length > 100) encrypted.substring(0, 100) else encrypted
            encrypt = encrypted
        }
        // A null entity leaves params empty and makes `!!` throw NullPointerException.
        return encrypt!!
    }

    fun createSignature(): String {
        return HmacSigner.sign(
            QueryStringBuilder.buildQuery(params, "&"),
            TokenGenerator.generateToken("YOUR_AES_KEY")
        )
    }

}
