-- Stands in for the platform's database: the tables the report reads, and the platform's metadata rows.
create table bos_org(id bigint primary key, number varchar(50), name varchar(100), status char(1), parent bigint references bos_org(id));
create table bos_adminorg(id bigint primary key, number varchar(50), name varchar(100), status char(1), createorg bigint references bos_org(id));
create table bos_user(id bigint primary key, number varchar(50), name varchar(100), status char(1));
create table bd_material(id bigint primary key, number varchar(50), name varchar(100), status char(1), createorg bigint references bos_org(id));
create table bd_project(id bigint primary key, number varchar(50), name varchar(100), status char(1), createorg bigint references bos_org(id));
create table bd_operatorgroup(id bigint primary key, number varchar(50), name varchar(100), status char(1),
    org bigint references bos_org(id), grouptype varchar(20));
create table bd_operator(id bigint primary key, number varchar(50), name varchar(100), status char(1),
    operatorgrp bigint references bd_operatorgroup(id), userid bigint references bos_user(id));
create table pm_requirapplybill(id bigint primary key, billno varchar(50), billstatus char(1), billtype varchar(50), biztime timestamp,
    org bigint references bos_org(id), bizorg bigint references bos_org(id), dept bigint references bos_adminorg(id),
    bizuser bigint references bos_user(id), operator bigint references bd_operator(id));
create table pm_requirapplybill_billentry(id bigint primary key, parentid bigint references pm_requirapplybill(id),
    materialmasterid bigint references bd_material(id), auxpty varchar(100), unit varchar(20), qty decimal(18, 4),
    project bigint references bd_project(id), applyqty decimal(18, 4), matoutqty decimal(18, 4), rowclosestatus char(1),
    rowterminatestatus char(1), reqdes varchar(200), auditoption varchar(200), option varchar(200));
create table pm_purapplybill(id bigint primary key, billno varchar(50));
create table pm_purapplybill_billentry(id bigint primary key, parentid bigint references pm_purapplybill(id), unit varchar(20),
    orderqty decimal(18, 4), receiveqty decimal(18, 4), invqty decimal(18, 4));
create table perm_userorg(userid bigint, org bigint, formid varchar(50));
create table pssc_orgparam(org bigint, param varchar(50), enable boolean);
create table t_meta_entrytable(entity varchar(50), entry varchar(50), tableid bigint);
create table t_meta_linkset(entity varchar(50), trackertable varchar(50));
create table t_pm_purapplybill_tc(ftid bigint, fttableid bigint, fsid bigint, fstableid bigint);

insert into t_meta_entrytable values ('pm_requirapplybill', 'billentry', 1001), ('pm_purapplybill', 'billentry', 2001);
insert into t_meta_linkset values ('pm_purapplybill', 't_pm_purapplybill_tc');
