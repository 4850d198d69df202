/*
 * Static getters and setters over one shared SharedPreferences and its editor, with each key taken
 * from the enum below. prefs and editor must be assigned before any get or put is called. A
 * missing value reads as an empty string, false or 0, so a value never saved cannot be told apart
 * from one saved as that default. Each put commits at once with apply.
 */
package app.ui.action;

import android.content.SharedPreferences;

/**
 * Preferências do aplicativo (SharedPreferences padrão), iniciadas em AdvogadoAgApp.
 */
public class CalendarSettings {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    /**
     * Each constant carries the stored key, which may differ from the constant name:
     * LINGUAGEM_INTERFACE stores under "linguagemInterface". Renaming a constant keeps existing
     * data, but changing its key string loses the stored value.
     */
    public enum AvisosPreferences {
        CURRENT_ACCOUNT_NAME("CURRENT_ACCOUNT_NAME"),
        CURRENT_DEVICE_TOKEN("CURRENT_DEVICE_TOKEN"),
        AVISOS_RESOLUCAOFOTO("AVISOS_RESOLUCAOFOTO"),
        FORCE_CHECK_STATUS("FORCE_CHECK_STATUS"),
        AVISOS_NOVIDADES("AVISOS_NOVIDADES"),
        AVISADO_SOBRE_TRADUCAO("AVISADO_SOBRE_TRADUCAO"),
        LINGUAGEM_INTERFACE("linguagemInterface"),
        GUID_USUARIO("GUID_USUARIO"),
        REQUEST_PASSWORD("REQUEST_PASSWORD"),
        LGN_REGISTRO_EMAIL("LGN_REGISTRO_EMAIL"),
        TRIAL_VENCIDA("TRIAL_VENCIDA"),
        CONTA_RECEM_CRIADA("CONTA_RECEM_CRIADA"),
        SERVIDOR_PRODUCAO("SERVIDOR_PRODUCAO"),
        AVISADO_SOBRE_PRIVACY("AVISADO_SOBRE_PRIVACY"),
        DEVICE_REMOVED("DEVICE_REMOVED"),
        DEVICE_SERIAL("DEVICE_SERIAL"),
        SALVAR_NA_AGENDA("salvarNaAgenda"),
        CALENDARIO_EMUSO("calendarioEmUso"),
        RESOLUCAO_FOTOS("resolucaoFotos"),
        FILTRA_PROCESSOS_ATIVOS("FILTRA_PROCESSOS_ATIVOS"),
        ORDENACAO_PROCESSOS("ORDENACAO_PROCESSOS"),
        OCULTAR_FOTO("ocultarFoto");

        public final String key;

        AvisosPreferences(String key) {
            this.key = key;
        }
    }

    public static String getString(AvisosPreferences preference) {
        // A missing key reads as "", which callers such as the camera's size parsing treat as
        // unset.
        return prefs.getString(preference.key, "");
    }

    public static void putString(AvisosPreferences preference, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get right after a put sees the new value.
        editor.putString(preference.key, value).apply();
    }

    public static boolean getBoolean(AvisosPreferences preference) {
        return prefs.getBoolean(preference.key, false);
    }

    public static void putBoolean(AvisosPreferences preference, boolean value) {
        editor.putBoolean(preference.key, value).apply();
    }

    public static int getInt(AvisosPreferences preference) {
        // A missing key reads as 0, which looks the same as a stored 0.
        return prefs.getInt(preference.key, 0);
    }

    public static void putInt(AvisosPreferences preference, int value) {
        editor.putInt(preference.key, value).apply();
    }
}
