// Stand-in for the ca.mimic OAuth2 client's OAuthError (library not served): the "error" member
// of an OAuth2 error answer.
package ca.mimic.oauth2library;

public class OAuthError {
    public String error;
}
