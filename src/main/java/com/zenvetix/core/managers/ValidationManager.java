package com.zenvetix.core.managers;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.db.ConstantsDB;
import com.zenvetix.core.net.HTTPRequest;
import com.zenvetix.core.net.ResponseEntity;
import com.zenvetix.core.utils.Logger;

import org.json.JSONObject;

/**
 * Checks a Google Play purchase with the purchase-validation server. The server's address is not
 * in the code: it is read from the system property below, so a run points it at the server to
 * use. Without it no request can be made and the status is ERROR.
 */
public class ValidationManager {

    public static final String VALIDATION_URL_PROPERTY = "zenvetix.validation.url";

    /**
     * Unity decodes the ordinal, so the order of the constants is part of the interface.
     */
    public enum ValidationStatus {
        VALID,
        NOT_VALID,
        ERROR
    }

    public interface ValidatePurchaseListener {
        void onValidatePurchase(String productId, ValidationStatus validationStatus);
    }

    /**
     * Posts {"app","bid","data","signature"} on a new thread (no network on the main thread); the
     * listener is called on that thread. The purchase is valid only when the server answers 200
     * with "valid": true; any other reply is NOT_VALID, no reply is ERROR. The product id is read
     * from the purchase data JSON (null when it cannot be read).
     */
    public static void validatePurchase(final String purchaseData, final String dataSignature, final ValidatePurchaseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String productId = null;
                ValidationStatus status = ValidationStatus.ERROR;
                try {
                    productId = new JSONObject(purchaseData).optString("productId", null);

                    JSONObject content = new JSONObject();
                    content.put(ConstantsDB.APP_ID, CoreData.getAppId());
                    content.put(ConstantsDB.BUNDLE_ID, CoreData.getBundleId());
                    content.put("data", purchaseData);
                    content.put("signature", dataSignature);

                    ResponseEntity response = HTTPRequest.sendRequest(System.getProperty(VALIDATION_URL_PROPERTY, ""), content.toString());
                    Logger.i("validatePurchase : code = " + response.code + " : data = " + response.data);

                    // A code other than 0 comes with a JSON body (see HTTPRequest).
                    if (response.code != 0) {
                        status = response.code == 200 && response.data.optBoolean("valid", false) ? ValidationStatus.VALID : ValidationStatus.NOT_VALID;
                    }
                } catch (Exception e) {
                    Logger.i("Exception = " + e.getMessage());
                }
                listener.onValidatePurchase(productId, status);
            }
        }).start();
    }
}
