CREATE TABLE IF NOT EXISTS hrdt_confitem (
    id BIGINT PRIMARY KEY,
    number VARCHAR(100) NOT NULL,
    name VARCHAR(200),
    appid VARCHAR(50)
);
