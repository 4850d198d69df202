// Stand-in for the ca.mimic OAuth2 client (oauth2library), which no registry serves: the
// resource-owner password grant as a real form POST with OkHttp; the answer is read by OAuthResponse.
package ca.mimic.oauth2library;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OAuth2Client {

    private final String username;
    private final String password;
    private final String clientId;
    private final String clientSecret;
    private final String site;
    private final OkHttpClient okHttpClient;
    private final Map<String, String> parameters;

    private OAuth2Client(Builder builder) {
        this.username = builder.username;
        this.password = builder.password;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.site = builder.site;
        this.okHttpClient = builder.okHttpClient != null ? builder.okHttpClient : new OkHttpClient();
        this.parameters = builder.parameters;
    }

    /** POSTs grant_type=password, username, password (+ client id/secret when given, + the extra parameters) to the site. */
    public OAuthResponse requestAccessToken() throws IOException {
        FormBody.Builder form = new FormBody.Builder()
                .add("grant_type", "password")
                .add("username", username)
                .add("password", password);
        if (clientId != null && !clientId.isEmpty()) {
            form.add("client_id", clientId);
        }
        if (clientSecret != null && !clientSecret.isEmpty()) {
            form.add("client_secret", clientSecret);
        }
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                form.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
            }
        }
        Request request = new Request.Builder().url(site).post(form.build()).build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : null;
            return new OAuthResponse(response, body);
        }
    }

    public static class Builder {
        private final String username;
        private final String password;
        private final String clientId;
        private final String clientSecret;
        private final String site;
        private OkHttpClient okHttpClient;
        private Map<String, String> parameters;

        public Builder(String username, String password, String clientId, String clientSecret, String site) {
            this.username = username;
            this.password = password;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.site = site;
        }

        public Builder okHttpClient(OkHttpClient client) {
            this.okHttpClient = client;
            return this;
        }

        public Builder parameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public OAuth2Client build() {
            return new OAuth2Client(this);
        }
    }
}
