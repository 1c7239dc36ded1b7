CREATE TABLE category (_id INTEGER PRIMARY KEY, english TEXT, thumbnail TEXT);
CREATE TABLE phrase (_id INTEGER PRIMARY KEY, category_id INTEGER, english TEXT, japanese TEXT, voice TEXT, favorite INTEGER DEFAULT 0);
CREATE TABLE grammar (_id INTEGER PRIMARY KEY, title TEXT, content TEXT);
INSERT INTO category VALUES (1, 'Greetings', 'cat_greetings'), (2, 'Numbers', 'cat_numbers'), (3, 'Food', 'cat_food');
INSERT INTO phrase (_id, category_id, english, japanese, voice) VALUES
(1, 1, 'Hello', 'Γεια σας', 'YAH-sas'),
(2, 1, 'Good morning', 'Καλημέρα', 'kah-lee-MEH-rah'),
(3, 1, 'Good night', 'Καληνύχτα', 'kah-lee-NEEKH-tah'),
(4, 1, 'Thank you', 'Ευχαριστώ', 'ef-khah-ree-STOH'),
(5, 2, 'One', 'Ένα', 'EH-nah'),
(6, 2, 'Two', 'Δύο', 'THEE-oh'),
(7, 2, 'Three', 'Τρία', 'TREE-ah'),
(8, 2, 'Four', 'Τέσσερα', 'TEH-seh-rah'),
(9, 3, 'Water', 'Νερό', 'neh-ROH'),
(10, 3, 'Bread', 'Ψωμί', 'pso-MEE'),
(11, 3, 'Coffee', 'Καφές', 'kah-FEHS'),
(12, 3, 'The bill, please', 'Τον λογαριασμό, παρακαλώ', 'ton lo-ghah-ryah-ZMOH, pah-rah-kah-LOH');
INSERT INTO grammar VALUES
(1, 'Articles', 'A noun takes an article that agrees with its gender, number and case: ο (masculine), η (feminine) and το (neuter); in the plural οι, οι and τα. Example: ο καφές, η μέρα, το νερό.'),
(2, 'Present tense', 'A verb changes its ending with the person: γράφω (I write), γράφεις (you write), γράφει (he or she writes), γράφουμε (we write), γράφετε (you write, plural), γράφουν (they write).');
