CREATE TABLE IF NOT EXISTS bd_country (id BIGINT PRIMARY KEY, number VARCHAR(50), name VARCHAR(100));
CREATE TABLE IF NOT EXISTS hrdt_jobgrade (id BIGINT PRIMARY KEY, number VARCHAR(50), name VARCHAR(100), level INT);
CREATE TABLE IF NOT EXISTS hrdt_position (id BIGINT PRIMARY KEY, number VARCHAR(50), name VARCHAR(100),
    jobgrade BIGINT REFERENCES hrdt_jobgrade (id), country BIGINT REFERENCES bd_country (id));
MERGE INTO hrdt_confitem VALUES (1, 'hrdt_jobgrade', 'Job grade', 'hrdt'), (2, 'hrdt_position', 'Position', 'hrdt');
MERGE INTO bd_country VALUES (1001, 'CN', 'China'), (1002, 'US', 'United States');
MERGE INTO hrdt_jobgrade VALUES (2001, 'G1', 'Junior', 1), (2002, 'G2', 'Senior', 2), (2003, 'G3', 'Principal', 3);
MERGE INTO hrdt_position VALUES (3001, 'P1', 'Developer', 2001, 1001), (3002, 'P2', 'Tester', 2002, NULL),
    (3003, 'P3', 'Architect', 2003, 1002);
