// Stand-in for the ca.mimic OAuth2 client's OAuthError (library not served): the "error" and
// "error_description" members of an OAuth2 error answer.
package ca.zaltavan.oauth2library;

public class OAuthError {
    public String error;
    public String error_description;
}
