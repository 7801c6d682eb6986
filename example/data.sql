-- Example data for the start and the tests; bills are dated relative to today.
insert into bos_org values (1, 'ORG-01', 'Head office', 'C', null), (2, 'ORG-02', 'Plant A', 'C', 1),
    (3, 'ORG-03', 'Plant B', 'C', null), (4, 'ORG-04', 'Workshop B1', 'C', 3), (5, 'ORG-05', 'Branch', 'C', null);
insert into bos_user values (1, 'U-1', 'Alice', 'C'), (2, 'U-2', 'Bob', 'C'), (3, 'U-3', 'Carol', 'C');
-- Alice may use orgs 1 to 4 on both reports, Bob only Plant A on the one-org report, Carol none.
insert into perm_userorg values (1, 1, 'pm_reqbillrpt'), (1, 2, 'pm_reqbillrpt'), (1, 3, 'pm_reqbillrpt'), (1, 4, 'pm_reqbillrpt'),
    (1, 1, 'pm_purreqrpt'), (1, 2, 'pm_purreqrpt'), (1, 3, 'pm_purreqrpt'), (1, 4, 'pm_purreqrpt'), (2, 2, 'pm_reqbillrpt');
insert into bos_adminorg values (11, 'D-11', 'Purchasing', 'C', 1), (12, 'D-12', 'Production', 'C', 1),
    (21, 'D-21', 'Plant A office', 'C', 2), (41, 'D-41', 'Workshop office', 'C', 4);
insert into bd_material values (1, 'M-001', 'Steel', 'C', 1), (2, 'M-002', 'Copper', 'C', 1), (3, 'M-003', 'Draft part', 'A', 1),
    (4, 'M-004', 'Resin', 'C', 4), (5, 'M-005', 'Bolt', 'C', 2);
insert into bd_project values (1, 'P-01', 'Line upgrade', 'C', 1), (2, 'P-02', 'Draft project', 'A', 1), (3, 'P-03', 'Moulds', 'C', 4);
insert into bd_operatorgroup values (1, 'G-01', 'Planners HQ', 'C', 1, 'PLANGRP'), (2, 'G-02', 'Planners B1', 'C', 4, 'PLANGRP'),
    (3, 'G-03', 'Buyers HQ', 'C', 1, 'PURGRP');
insert into bd_operator values (11, 'OP-11', 'Alice (plan HQ)', 'C', 1, 1), (12, 'OP-12', 'Bob (plan HQ)', 'C', 1, 2),
    (21, 'OP-21', 'Alice (plan B1)', 'C', 2, 1), (22, 'OP-22', 'Carol (plan B1)', 'C', 2, 3), (31, 'OP-31', 'Carol (buyer)', 'C', 3, 3);
-- Workshop B1 isolates its business groups' data.
insert into pssc_orgparam values (4, 'planbizgroup', true), (1, 'planmaterial', false);

insert into pm_requirapplybill values
    (1, 'RA-001', 'C', 'standard', cast(current_date as timestamp) + interval '9' hour, 1, 1, 11, 1, 11),
    (2, 'RA-002', 'C', 'standard', cast(current_date as timestamp) + interval '23' hour, 1, 1, 12, 2, 12),
    (3, 'RA-003', 'A', 'standard', cast(current_date as timestamp) + interval '10' hour, 1, 1, 11, 1, 11),
    (4, 'RA-004', 'C', 'standard', cast(current_date as timestamp) - interval '3' day, 1, 1, 11, 1, 11),
    (5, 'RA-005', 'C', 'standard', cast(current_date as timestamp) + interval '11' hour, 2, 2, 21, 3, null),
    (6, 'RA-006', 'C', 'standard', cast(current_date as timestamp) + interval '12' hour, 4, 4, 41, 1, 21),
    (7, 'RA-007', 'C', 'standard', cast(current_date as timestamp) + interval '13' hour, 4, 4, 41, 3, 22);
insert into pm_requirapplybill_billentry values
    (101, 1, 1, null, 'kg', 10, 1, 10, 0, 'A', 'A', 'urgent', null, null),
    (102, 1, 2, null, 'kg', 5, null, 5, 0, 'A', 'A', null, null, null),
    (103, 2, 3, null, 'pcs', 7, 2, 0, 0, 'A', 'A', null, null, null),
    (104, 3, 1, null, 'kg', 1, null, 0, 0, 'A', 'A', null, null, null),
    (105, 4, 2, null, 'kg', 2, null, 0, 0, 'A', 'A', null, null, null),
    (106, 5, 5, null, 'pcs', 3, null, 3, 0, 'A', 'A', null, null, null),
    (107, 6, 4, null, 'kg', 4, 3, 0, 0, 'A', 'A', null, null, null),
    (108, 7, 4, null, 'kg', 6, null, 0, 0, 'A', 'A', null, null, null);
insert into pm_purapplybill values (1, 'PA-001');
insert into pm_purapplybill_billentry values (201, 1, 'kg', 6, 4, 3), (202, 1, 'kg', 4, 0, 0), (203, 1, 'pcs', 3, 3, 3);
-- Entry 101 goes on to two purchase-apply entries, 106 to one, the others to none.
insert into t_pm_purapplybill_tc values (201, 2001, 101, 1001), (202, 2001, 101, 1001), (203, 2001, 106, 1001);
