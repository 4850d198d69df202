/*
 * Public-field holder for an OAuth 2.0 token response; expires_in may be null.
 */
package ca.mimic.oauth2library;

public class Token {
        public String access_token;
        public String scope;
        public String token_type;
        public String refresh_token;
        public Long expires_in;
    }
