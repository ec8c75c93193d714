#!/bin/sh
# Stand-in for the RCA engine's restart script, which cannot be had here: it says what it was asked to restart.
echo "RCA engine restart requested (mode $1): the engine would reload config/rcaConfig/ConstantsFile.txt"
