/*
 * Sends a purchase's package name, token and product id as JSON to a verification server, then
 * reports the parsed JSON reply or an error string through VerifyCallback. The client pins the
 * server host to a set of public-key hashes. If building the pinned client throws, a plain
 * OkHttpClient without pinning is used instead. Requests go through enqueue, so both callbacks run
 * on an OkHttp background thread, and any UI work must be posted to the main thread.
 */
package app.ads;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ReceiptVerifier {

    private OkHttpClient client;

    public ReceiptVerifier() {
        try {
            // A connection is accepted when any one of the listed hashes matches a certificate in
            // the server's chain.
            CertificatePinner pinner = new CertificatePinner.Builder()
                    .add(
                            "receipts.example",
                            "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
                            "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
                            "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
                            "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
                            "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I="
                    )
                    .build();

            client = new OkHttpClient.Builder()
                    .certificatePinner(pinner)
                    .build();
        } catch (Exception e) {
            client = new OkHttpClient();
        }
    }

    public interface VerifyCallback {
        void onSuccess(JSONObject response);
        void onFailure(String error);
    }

    public void verifyPurchase(String packageName, String purchaseToken, String productId, VerifyCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("purchaseToken", purchaseToken);
            json.put("productId", productId);
        } catch (Exception e) {
            // Each failure path reports through onFailure with a short prefix plus a message, and
            // in this case no request is sent.
            callback.onFailure("JSON 构造失败: " + e.getMessage());
            return;
        }

        RequestBody body = RequestBody.create(json.toString(), MediaType.parse("application/json"));

        Request request = new Request.Builder()
                .url("https://receipts.example/verify")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("网络错误: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only successful status codes are parsed. A body that is not a JSON object goes
                // to onFailure, as do other status codes, with the code appended.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    try {
                        JSONObject result = new JSONObject(responseBody);
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        callback.onFailure("解析响应失败: " + e.getMessage());
                    }
                } else {
                    response.close();
                    callback.onFailure("请求失败: " + response.code());
                }
            }
        });
    }

}
