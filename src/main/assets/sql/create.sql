CREATE TABLE Processo (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    uid TEXT,
    NumeroProcesso TEXT,
    Ativo INTEGER DEFAULT 1,
    Assunto TEXT,
    Resumo TEXT,
    ParteContraria TEXT,
    TipoAcao TEXT,
    Fase TEXT,
    Tribunal TEXT,
    Comarca TEXT,
    Link TEXT,
    Honorarios INTEGER DEFAULT 0,
    ValorCausa INTEGER DEFAULT 0,
    DataInicioCarga TEXT,
    DataDevolucaoCarga TEXT,
    ResponsavelCarga TEXT,
    Vara TEXT,
    JusticaGratuita INTEGER DEFAULT 0,
    Juiz TEXT,
    ETag TEXT,
    IsOutOfSync INTEGER DEFAULT 0
);

CREATE TABLE Cliente (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    uid TEXT,
    Nome TEXT,
    Contato TEXT,
    Tipo TEXT,
    CPF TEXT,
    Telefone1 TEXT,
    Telefone2 TEXT,
    Telefone3 TEXT,
    Email TEXT,
    Sexo TEXT,
    Endereco TEXT,
    OperadoraCelular TEXT,
    DataNascimento TEXT,
    OutrosDados TEXT,
    ETag TEXT,
    IsOutOfSync INTEGER DEFAULT 0
);

CREATE TABLE ProcessoCliente (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    uid TEXT,
    uIDProcesso TEXT,
    uIDCliente TEXT,
    IDProcesso INTEGER DEFAULT 0,
    IDCliente INTEGER DEFAULT 0,
    ETag TEXT
);

CREATE TABLE Andamento (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    uId TEXT,
    uIDProcesso TEXT,
    IDProcesso INTEGER DEFAULT 0,
    DataAndamento TEXT,
    DescricaoAndamento TEXT,
    Despacho TEXT,
    UpdatedAt TEXT,
    ETag TEXT,
    IsOutOfSync INTEGER DEFAULT 0
);

CREATE TABLE HonorarioParcela (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    uid TEXT,
    uIDProcesso TEXT,
    IDProcesso INTEGER DEFAULT 0,
    DataVencimento TEXT,
    DataPagamento TEXT,
    Parcela INTEGER,
    ValorParcela INTEGER DEFAULT 0,
    Paga INTEGER DEFAULT 0,
    ETag TEXT,
    IsOutOfSync INTEGER DEFAULT 0
);

CREATE TABLE Audiencia (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    uid TEXT,
    uidProcesso TEXT,
    Comentario TEXT,
    DataAudiencia TEXT,
    DuracaoMinutos INTEGER DEFAULT 0,
    Tipo INTEGER DEFAULT 0,
    Resumo TEXT,
    Local TEXT,
    AlarmId INTEGER DEFAULT 0,
    AlarmeHora INTEGER DEFAULT 0,
    AlarmGoogleId INTEGER DEFAULT 0,
    ETag TEXT,
    IsOutOfSync INTEGER DEFAULT 0
);

CREATE TABLE Sincronizacao (
    uid TEXT,
    TableName TEXT,
    TipoOperacao INTEGER,
    DataOperacao TEXT,
    IsForcedSync INTEGER DEFAULT 0
);

CREATE TABLE LastTags (
    _id INTEGER PRIMARY KEY,
    ProcessoETag TEXT,
    AndamentoETag TEXT,
    AnotacaoETag TEXT,
    AudienciaETag TEXT,
    ClienteETag TEXT,
    FinanceiroETag TEXT,
    ProcessoClienteETag TEXT
);
