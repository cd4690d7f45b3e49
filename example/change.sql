UPDATE hrdt_position SET name = 'Changed', jobgrade = 2003 WHERE id = 3001;
