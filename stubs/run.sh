#!/usr/bin/env bash
# Starts a mod on its stand-in host, as the host's launcher would: bash stubs/run.sh MODULE LAUNCHER [GAME_DIR]
#   MODULE: 001_rentevio or 003_mod; LAUNCHER: the launcher's main class (see README).
# Builds the module and its stand-ins (tests skipped), then runs the launcher with the loader agent (Forge's: without).
set -euo pipefail
cd "$(dirname "$0")/.."
module=$1 launcher=$2 game=${3:-run/$1}
side=server
case "$launcher" in *client*|*Client*) side=client;; esac
agent=(-javaagent:stubs/fabric-loader/target/stub-fabric-loader.jar="$side")
case "$launcher" in net.minecraftforge.*) agent=();; esac
mvn -q -B package -DskipTests -pl "$module" -am dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
mkdir -p "$game"
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" ${agent[@]+"${agent[@]}"} \
  -cp "$module/target/classes:$(cat "$module/target/classpath.txt")" "$launcher" "$game"
