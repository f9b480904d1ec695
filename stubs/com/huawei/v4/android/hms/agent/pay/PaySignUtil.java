/*
 * Stand-in for the HMSAgent v4 wrapper's purchase signature check (Huawei's HMS Core IAP; not
 * served here): a real SHA256withRSA verification of the purchase data with the app's public key
 * (Base64 X.509), through java.security. Anything that does not verify is false.
 */
package com.huawei.v4.android.hms.agent.pay;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class PaySignUtil {

    public static final String ALGORITHM = "SHA256withRSA";

    public static boolean checkSign(PurchaseResultInfo result, String publicKey) {
        return result != null && checkSign(result.getInAppPurchaseData(), result.getInAppDataSignature(), publicKey);
    }

    public static boolean checkSign(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
