#!/bin/bash
# Runs a command with the stand-ins up on this machine: the licence backend (LicenceServer.java, 127.0.0.1:8090,
# refuses everything) and the IPTV provider (XtreamProvider.java, 127.0.0.1:8089, serves stubs/xtream-data.json).
# usage: stubs/run-with-stubs.sh <command...>      e.g. stubs/run-with-stubs.sh mvn -B clean verify
cd "$(dirname "$0")/.."
logs=$(mktemp -d)
java stubs/LicenceServer.java 8090 > "$logs/licence.log" 2>&1 & licence=$!
java stubs/XtreamProvider.java 8089 stubs/xtream-data.json > "$logs/provider.log" 2>&1 & provider=$!
trap 'kill $licence $provider 2>/dev/null' EXIT
for port in 8090 8089; do
  for _ in $(seq 60); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.5; done
done
"$@"
