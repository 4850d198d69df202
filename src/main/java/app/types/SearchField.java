/*
 * Enumerates the four search field choices in declaration order.
 */
package app.types;

public enum SearchField{
    NOME,
    NUMERO_PROCESSO,
    TRIBUNAL,
    COMARCA
}
