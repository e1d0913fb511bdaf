-- The server's schema: every table the app's SQL names, with the reference rows the jobs need.
-- Loading it again starts from a clean database.
drop schema if exists trueguide cascade;
create schema trueguide;
set search_path = trueguide;

create table pdscitytbl (cityid serial primary key, cityname text not null);
create table pfoodcategorytbl (categoryid serial primary key, category text not null, vtype text not null);
create table pitemtbl (itemid serial primary key, itemname text not null, catid integer not null);

create table tusertbl (
  usrid serial primary key, usrname text, contactno text, password text, city text, street text,
  landmark text, houseno text, phint text, status text default '0', mobno text unique, cityid integer,
  address text, adhar text);

create table photeltbl (
  hid serial primary key, hname text, vtype text, hlat text, hlong text, cityid integer, city text,
  status text default '0', agentid integer, landmark text, opay text default '0',
  acntdesc text default 'NA', acntholdername text, email text, businessname text, btype text, acntno text,
  ifsccode text, beneficiary text, acnttype text,
  fees text, starttime text, endtime text, holidays text);
create view tvendoracntdtlstbl as
  select hid, acntdesc, acntholdername, email, businessname, btype, acntno, ifsccode, beneficiary, acnttype
  from photeltbl;

create table thmtbl (hmid serial primary key, usrid integer not null, hid integer not null, vtype text,
  status text default '0', adm text default '0');
create table tstafftbl (staffid serial primary key, usrid integer not null, hid integer not null, status text, lvl text);
create table tdboytbl (dbid serial primary key, usrid integer not null, hid integer, status text, vtype text,
  key text unique, agentid integer);

create table thotelcategorytbl (hid integer not null, categoryid integer not null, category text,
  primary key (hid, categoryid));
create table titemtbl (itemid serial primary key, hid integer not null, itemname text, categoryid integer,
  pitemid integer, status text default '1');
create table titempackagetbl (pkgid serial primary key, hid integer not null, pitemid integer, itemcost numeric,
  descrption text, status text default '1', qty double precision default 1, unitmultiplier double precision default 1, unit text);
create table titemdonetbl (itemid integer not null, hid integer not null, donedate date not null,
  primary key (itemid, donedate));
create table thotelblocktbl (blockid serial primary key, hid integer not null, blockdesc text not null);

create table tdotbl (
  doid serial primary key, hid integer not null, fid integer, dodate date, dotime text, status text default '0',
  usrid integer, name text, contact text, dstreet text, dlandmark text, darea text, dhno text, lat text,
  long text, hotelname text, hcontact text, reqvc text, vtype text, dcity text, dcityid text,
  hmusrid integer, hmid integer, delchrg text, tableno text, seatno text, orderrsc text default '0',
  chid integer, fchef text, cheffusrid integer, dbid integer, fdboy text, dbusrid integer,
  waiterusrid integer, blockid integer, pickuptime text, deliverytime text);
create table tdoitemtbl (doitemid serial primary key, doid integer not null, itemid integer, quantity numeric,
  itemname text, pkgid integer, descrption text, itemcost numeric);
create table tassigndotbl (adoid serial primary key, doid integer, hid integer, fid integer, adocost numeric,
  adodate date, status text, fusrid integer, fname text);
create table userkhatatbl (ukid serial primary key, orderid integer, usrid integer, tdate date, hid integer,
  vtype text, transtype text, dsc text, amount numeric);

create table tpatienttbl (patientid integer, patientusrid integer, hospid integer, doctorid integer,
  visitdate date, followupdate date, requestedtime text, allocatedtime text, rout text, status text default '0');
create table tpatientinformationtbl (patientusrid integer, hospid integer, fname text, contactno text,
  gender text, dob text);
create table tappointmenttbl (appointmentid serial primary key, hospid integer, doctorid integer,
  patientusrid integer, patientname text, appointmentdate date, status text);
create table tdiagnosistbl (diagnosisid serial primary key, date date, doctorname text, medicine text,
  dossage text, patientusrid integer);

-- reference rows: cities, each vertical's categories and their prepopulated items
insert into pdscitytbl (cityname) values ('Belagavi'), ('Dharwad'), ('Hubballi');
insert into pfoodcategorytbl (category, vtype) values
  ('Starters', '1'), ('Main Course', '1'), ('Beverages', '1'),
  ('Grains', '2'), ('Spices', '2'), ('Leafy Vegetables', '3'), ('Roots', '3'),
  ('Seasonal Fruits', '4'), ('Dry Fruits', '4'), ('Chicken', '5'), ('Mutton', '5'),
  ('Meals', '6'), ('Breads', '7'), ('Cakes', '7'), ('Milk', '8'), ('Curd', '8'),
  ('Parcels', '9'), ('Consultation', '10');
insert into pitemtbl (itemname, catid) values
  ('Paneer Tikka', 1), ('Veg Manchurian', 1), ('Veg Biryani', 2), ('Dal Fry', 2), ('Tea', 3), ('Coffee', 3),
  ('Rice', 4), ('Wheat', 4), ('Turmeric', 5), ('Spinach', 6), ('Carrot', 7), ('Mango', 8), ('Almonds', 9),
  ('Chicken Curry Cut', 10), ('Mutton Curry Cut', 11), ('Veg Thali', 12), ('Bread Loaf', 13),
  ('Black Forest Cake', 14), ('Toned Milk', 15), ('Fresh Curd', 16), ('Small Parcel', 17), ('General Checkup', 18);
