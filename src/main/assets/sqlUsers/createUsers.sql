CREATE TABLE Users (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    uid TEXT,
    nome TEXT,
    photo TEXT,
    email TEXT,
    senha TEXT,
    pais TEXT,
    cidade TEXT,
    uf TEXT,
    syncemail TEXT,
    iddevice TEXT
);
