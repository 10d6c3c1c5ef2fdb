/*
 * Three faction constants, HUMAN, SHINIGAMI and VIZARD, carrying no data or behaviour.
 */
package talvetec.bleachreborn.bleach.types;

public enum BleachFaction {
    HUMAN,
    SHINIGAMI,
    VIZARD
}
