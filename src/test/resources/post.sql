CREATE TABLE IF NOT EXISTS hrdt_post (id BIGINT PRIMARY KEY, position BIGINT REFERENCES hrdt_position (id),
    jobgrade BIGINT REFERENCES hrdt_jobgrade (id));
MERGE INTO hrdt_post VALUES (4001, 3001, 2003);
MERGE INTO hrdt_confitem VALUES (3, 'hrdt_post', 'Post', 'hrdt');
