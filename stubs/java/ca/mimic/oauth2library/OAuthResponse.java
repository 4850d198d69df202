// Stand-in for the ca.mimic OAuth2 client's OAuthResponse (library not served): keeps the HTTP
// response and its body; a 2xx JSON body is read as a Token, any other as an OAuthError.
package ca.mimic.oauth2library;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.Response;

public class OAuthResponse {

    private final Response httpResponse;
    private final String body;
    private Token token;
    private OAuthError oAuthError;

    OAuthResponse(Response httpResponse, String body) {
        this.httpResponse = httpResponse;
        this.body = body;
        if (body == null || body.trim().isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        try {
            if (httpResponse.isSuccessful()) {
                token = gson.fromJson(body, Token.class);
            } else {
                OAuthError error = gson.fromJson(body, OAuthError.class);
                if (error != null && error.error != null) {
                    oAuthError = error;
                }
            }
        } catch (JsonParseException | IllegalStateException ignored) {
            // not JSON (e.g. an HTML error page): only the body and the status are kept
        }
    }

    public boolean isSuccessful() {
        return httpResponse != null && httpResponse.isSuccessful();
    }

    public Response getHttpResponse() {
        return httpResponse;
    }

    public String getBody() {
        return body;
    }

    public OAuthError getOAuthError() {
        return oAuthError;
    }

    public String getAccessToken() {
        return token != null ? token.access_token : null;
    }
}
