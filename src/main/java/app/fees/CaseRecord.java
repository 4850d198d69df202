package app.fees;

import java.util.Date;

/**
 * Dados de um compromisso (audiência) para agendar o alarme.
 */
public class CaseRecord {
    // duração: minutos
    public int durationMinutes;
    // duração: horas
    public int durationHours;
    // minutos de antecedência do alarme, -1 = sem alarme
    public int alarmMinutes;
    // id do alarme
    public int alarmId;
    public Date startDate;
    // tipo do compromisso
    public String label;
    // uid da audiência
    public String note;
}
