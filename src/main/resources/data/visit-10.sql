-- The vessel visit whose primary key is 10, with what it reaches: the rows the start's form shows.
-- Loaded when the setting vessel.db.data names this file (see the README).
INSERT INTO argo_operator (gkey, id, name) VALUES (1, 'OPR1', 'Operator One');
INSERT INTO argo_complex (gkey, id, name, time_zone_id, oper_gkey) VALUES (1, 'CPX1', 'Complex One', 'UTC', 1);
INSERT INTO argo_facility (gkey, id, name, time_zone_id, non_operational, cpx_gkey) VALUES (1, 'FCY1', 'Facility One', 'UTC', FALSE, 1);
INSERT INTO argo_facility (gkey, id, name, time_zone_id, non_operational, cpx_gkey) VALUES (2, 'FCY2', 'Facility Two', 'UTC', FALSE, 1);
INSERT INTO ref_bizunit_scoped (gkey, role, id, name, life_cycle_state) VALUES (1, 'LINEOP', 'BOL', 'Blue Ocean Line', 'ACTIVE');
INSERT INTO ref_carrier_service (gkey, id, name, carrier_mode) VALUES (1, 'AE1', 'Asia Europe 1', 'VESSEL');
INSERT INTO vsl_vessel_classes (gkey, id, name, vessel_type, is_active, loa_cm, beam_cm, life_cycle_state)
    VALUES (1, 'PANMAX', 'Panamax', 'CELL', TRUE, 29400, 3230, 'ACTIVE');
INSERT INTO vsl_vessels (gkey, id, name, lloyds_id, radio_call_sign, is_active, life_cycle_state, owner_gkey, vesclass_gkey)
    VALUES (1, 'ATL', 'Atlantic Star', '9321483', 'PDHZ', TRUE, 'ACTIVE', 1, 1);
INSERT INTO argo_carrier_visit (gkey, id, customs_id, carrier_mode, visit_nbr, phase, operator_gkey, cpx_gkey, fcy_gkey, next_fcy_gkey)
    VALUES (1, 'ATL001', 'C-ATL001', 'VESSEL', 1, 'INBOUND', 1, 1, 1, 2);
INSERT INTO argo_visit_details (gkey, cv_gkey, eta, etd, service_gkey, in_call_number, out_call_number, life_cycle_state,
    time_discharge_complete, time_first_availability, inbound_first_free_day)
    VALUES (10, 1, TIMESTAMP '2026-12-14 06:00:00', TIMESTAMP '2026-12-15 18:00:00', 1, 'IN-17', 'OUT-17', 'ACTIVE',
    TIMESTAMP '2026-12-15 02:00:00', TIMESTAMP '2026-12-15 08:00:00', TIMESTAMP '2026-12-16 00:00:00');
INSERT INTO vsl_vessel_visit_details (vvd_gkey, ib_vyg_nbr, ob_vyg_nbr, stacking_strategy, is_dray_off, notes,
    in_customs_voy_nbr, out_customs_voy_nbr, is_no_client_access, is_common_carrier, published_eta, published_etd,
    begin_receive, cargo_cutoff, haz_cutoff, reefer_cutoff, in_vessel_captain, out_vessel_captain, classification,
    bizu_gkey, vessel_gkey, est_load, est_discharge, est_restow, est_shift, est_bbk_load, est_bbk_discharge)
    VALUES (10, '017W', '017E', 'BY_POD', FALSE, 'Berth 3, port side to.', 'CI017W', 'CO017E', FALSE, TRUE,
    TIMESTAMP '2026-12-14 06:00:00', TIMESTAMP '2026-12-15 18:00:00', TIMESTAMP '2026-12-10 08:00:00',
    TIMESTAMP '2026-12-14 12:00:00', TIMESTAMP '2026-12-14 08:00:00', TIMESTAMP '2026-12-14 10:00:00',
    'J. Larsen', 'J. Larsen', 'DEEPSEA', 1, 1, 850, 920, 12, 4, 0, 2);
